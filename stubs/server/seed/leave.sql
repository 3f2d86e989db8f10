-- Leave, daily reports and posts (jobs 18-20): the legacy acts' own tables, and the rows the org chart reads.
-- Request: what Save_Content sends for type 2 leave, 3 appeal, 4 overtime (notices, type 1, are notice.sql's Content); Find_ContentByType reads it.
CREATE TABLE `Request` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `companyid` TEXT, `userid` TEXT, `type` TEXT, `touserids` TEXT,
  `handleuser` TEXT, `leavetype` TEXT, `daytype` TEXT, `reason` TEXT, `context` TEXT, `begindate` TEXT, `enddate` TEXT,
  `imgs` TEXT, `state` TEXT, `createdate` TEXT);
-- Daily: the work log (context1) and mood (context2) of Save_Daily; Find_Daily2 groups them by day.
CREATE TABLE `Daily` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userid` TEXT, `context1` TEXT, `context2` TEXT, `createdate` TEXT);
-- Post: the posts (岗位) of SavePost under a parent; GetPost lists a parent's posts.
CREATE TABLE `Post` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `companyid` TEXT, `parentid` TEXT, `sname` TEXT, `headuserid` TEXT);
INSERT INTO Post (companyid, parentid, sname, headuserid) VALUES ('1', '0', '销售部', '2'), ('1', '0', '财务部', '3');
