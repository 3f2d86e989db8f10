-- 卫生考核 (HealthGroupTest): 冯主管's company's group 撤销组 with its area 储物间, to be deleted by the test.
INSERT INTO Health_Zu VALUES (5601, '1', '撤销组', '');
INSERT INTO Health_Quyu VALUES (5601, '5601', '储物间');
