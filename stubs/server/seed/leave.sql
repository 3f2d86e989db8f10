-- Leave, daily reports and posts: the legacy acts' own tables, and the rows the org chart reads.
-- Request: what Save_Content sends for type 2 leave, 3 appeal, 4 overtime (notices, type 1, are notice.sql's Content); Find_ContentByType reads it.
CREATE TABLE `Request` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `companyid` TEXT, `userid` TEXT, `type` TEXT, `touserids` TEXT,
  `handleuser` TEXT, `leavetype` TEXT, `daytype` TEXT, `reason` TEXT, `context` TEXT, `begindate` TEXT, `enddate` TEXT,
  `imgs` TEXT, `state` TEXT, `createdate` TEXT);
-- Daily: the work log (context1) and mood (context2) of Save_Daily; Find_Daily2 groups them by day.
CREATE TABLE `Daily` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userid` TEXT, `context1` TEXT, `context2` TEXT, `createdate` TEXT);
-- Reports of company 1's 王会计 (3) and 赵仓管 (4) of this month, which 同事 → 工作日志 lists and a colleague comments on.
INSERT INTO Daily (userid, context1, context2, createdate) VALUES
('3', '核对本月客户回款，整理报销单据并登记现金日记账', '顺利', datetime('now', 'localtime', 'start of day', '+9 hours')),
('3', '月初盘点现金与银行存款余额，编制上月费用汇总表', '忙碌', datetime('now', 'localtime', 'start of month', '+10 hours')),
('4', '清点一号仓矿泉水库存，安排城东超市订单备货出库', '充实', datetime('now', 'localtime', 'start of day', '+8 hours'));
-- Post: the 职能 (posts, numbered as the app's R.array.zhinengid) of SavePost under a parent; GetPost lists a parent's. Those of
-- company 0 are the ones every company has until it renames one (its own row of that id) or adds one.
CREATE TABLE `Post` (`id` INTEGER, `companyid` TEXT, `parentid` TEXT, `sname` TEXT, `headuserid` TEXT, PRIMARY KEY (`companyid`, `id`));
INSERT INTO Post (id, companyid, parentid, sname, headuserid) VALUES (1, '0', '0', '销售内勤', ''), (2, '0', '0', '会计', ''),
  (3, '0', '0', '出纳', ''), (4, '0', '0', '仓管', ''), (5, '0', '0', '发货员', ''), (6, '0', '0', '采购', ''), (7, '0', '0', '生产开单', ''),
  (8, '0', '0', '销售总监', ''), (9, '0', '0', '客户管理', ''), (10, '0', '0', '外勤管理', ''), (11, '0', '0', '产品管理', ''),
  (12, '0', '0', '库存预警', ''), (13, '0', '0', '库存盘点', ''), (14, '0', '0', 'BOM管理', ''), (15, '0', '0', '车间主任', ''),
  (16, '0', '0', '卫生考核', ''), (17, '0', '0', '成本管理', ''), (18, '0', '0', '业务考勤', ''), (19, '0', '0', '费用管理', '');
