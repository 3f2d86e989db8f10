-- Rows of tests that change what they read (ids 3401-3499), so that no other test's rows are changed under them.
-- 蒋助理, a member of staff in no post yet, whom the admin adds to 销售内勤 (管理 → 职能).
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(3401, '1', '13900003401', '蒋助理', '888888', '888888', '1', '0', '0', '', '', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000034010');

-- 青柠苏打 330ml, an approved finished good that 产品中心 likes and 产品中心编辑 renames and reprices (stock neither low nor high).
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, mindays, maxdays, rijun_chuku, L1, L1_zy, count_djrk, count_qh, issc, createdate, updatetime) VALUES
(3401, '1', '1', '1', '1', '青柠苏打 330ml', '6900000003401', 'P3401', '40', '3.5', '30', '2.5', '瓶', '箱', '箱', '12', '0', '1', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '2023-11-01 09:00:00', '1700000034011');

-- 一车间 (Gen B): a plan of 橙汁饮料 in production (scstate 2), not yet stocked in, that 钱主任 voids.
INSERT INTO Db_Cgd (id, comid, gysid, gysname, num, state, allmoney, bak, ftype, scstate, createid, createname, createdate, productDetail, reply_array, hasread, productids, updatetime) VALUES
(3401, '1', '0', '', 'SC202611303401', '0', '0', '', '3', '2', '5', '钱主任', '2026-11-30 10:30:00', '[{"productid":"2101","name":"橙汁饮料","unittype":"1","unit1":"瓶","unit3":"300ml","unit4":"箱","productcount":"12","count":"60","jijiangongzi":"0.2","chengpinlv":"100","countstr":"5箱","guige":"300mlx12瓶/箱","detail":[]}]', '', '', '2101', '1700000034012');
