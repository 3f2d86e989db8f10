-- Notices, the company circle and complaints (legacy acts of seed/acts/*.sql): the rows they write and read.
-- Content: a notice (type 1; 2-4: leave, appeal, overtime) from userid to touserids (ids, comma-joined);
-- readids, receiveids, careids: ",id,id," of the receivers who read it, got its push, follow it.
create table Content (id integer primary key autoincrement, comid text, userid text, type text, touserids text,
    handleuser text, context text, createtime text, readids text default ',', receiveids text default ',', careids text default ',');
-- Circle: a circle post (advisetype ''), or a complaint or suggestion (advisetype '0' or '1'); praiseids as above.
create table Circle (id integer primary key autoincrement, comid text, uid text, advisetype text default '', context text,
    title text default '', url text default '', img text default '', address text default '', createtime text, praiseids text default ',');
-- Reply: a comment on a notice (kind 'notice', sid a Content id) or on a circle post or complaint (kind 'circle').
create table Reply (id integer primary key autoincrement, kind text, sid text, userid text, touserid text, parentid text,
    state text default '', context text, createtime text);

-- ReplyJson: a reply as the adapters read it (name, toname: the writer's and, for an answer to a reply, its writer's name).
create view ReplyJson as select r.id, r.kind, r.sid, json_object('id', '' || r.id, 'sid', r.sid, 'uid', r.userid, 'userid', r.userid,
    'touid', r.touserid, 'touserid', r.touserid, 'parentid', r.parentid, 'name', ifnull(a.username, ''), 'username', ifnull(a.username, ''),
    'toname', ifnull(b.username, ''), 'tousername', ifnull(b.username, ''), 'context', r.context, 'createtime', r.createtime) as j
    from Reply r left join Db_User a on a.userid = r.userid left join Db_User b on b.userid = r.touserid and r.parentid <> '0';

-- CircleJson: a post or complaint as Entity_Circle (haspraised is the reader's: the acts set it).
create view CircleJson as select c.id, c.comid, c.advisetype, c.praiseids, json_object('id', '' || c.id, 'uid', c.uid, 'userid', c.uid,
    'headimg', ifnull(u.headimg, ''), 'realname', ifnull(u.username, ''), 'companyname', ifnull(m.companyname, ''),
    'createtime', c.createtime, 'context', c.context, 'address', c.address, 'haspraised', 'false',
    'praise', ifnull((select group_concat(p.username, '、') from Db_User p where instr(c.praiseids, ',' || p.userid || ',') > 0), ''),
    'hasurl', case when c.url <> '' then 'true' else 'false' end, 'title', c.title, 'url', c.url, 'img', c.img,
    'imgs', json('[]'), 'bigimgs', json('[]'),
    'replylist', json((select json_group_array(json(x.j)) from ReplyJson x where x.kind = 'circle' and x.sid = '' || c.id))) as j
    from Circle c left join Db_User u on u.userid = c.uid left join Db_Com m on m.id = c.comid;

-- Receiver: each (notice, receiver) pair, split from touserids.
create view Receiver as with recursive s(id, rest, uid) as (select id, touserids || ',', '' from Content
    union all select id, substr(rest, instr(rest, ',') + 1), substr(rest, 1, instr(rest, ',') - 1) from s where rest <> '')
    select s.id as noticeid, u.userid, u.username, u.mobile, u.headimg from s join Db_User u on '' || u.userid = s.uid;

-- NoticeJson: a notice as Entity_Notice (isread and iscare are the reader's: the acts set them).
create view NoticeJson as select c.id, c.comid, c.userid, c.type, c.touserids, c.readids, c.careids, json_object('id', '' || c.id,
    'userid', c.userid, 'username', ifnull(u.username, ''), 'headimg', ifnull(u.headimg, ''), 'departname', '', 'type', c.type,
    'touserids', c.touserids, 'handleuser', c.handleuser, 'context', c.context, 'createtime', c.createtime, 'createdate', c.createtime,
    'isread', 'false', 'iscare', 'false', 'replycount', '' || (select count(*) from Reply r where r.kind = 'notice' and r.sid = '' || c.id),
    'hasreadcount', '' || (select count(*) from Receiver r where r.noticeid = c.id and instr(c.readids, ',' || r.userid || ',') > 0),
    'hasreadname', ifnull((select group_concat(r.username, ',') from Receiver r where r.noticeid = c.id and instr(c.readids, ',' || r.userid || ',') > 0), ''),
    'noreadname', ifnull((select group_concat(r.username, ',') from Receiver r where r.noticeid = c.id and instr(c.readids, ',' || r.userid || ',') = 0), ''),
    'noreceivename', ifnull((select group_concat(r.username, ',') from Receiver r where r.noticeid = c.id and instr(c.receiveids, ',' || r.userid || ',') = 0), ''),
    'carecount', '' || (length(c.careids) - length(replace(c.careids, ',', '')) - 1),
    'carename', ifnull((select group_concat(p.username, ',') from Db_User p where instr(c.careids, ',' || p.userid || ',') > 0), ''),
    'replynoticelist', json((select json_group_array(json(x.j)) from ReplyJson x where x.kind = 'notice' and x.sid = '' || c.id)),
    'replylist', json('[]'), 'annexlist', json('[]')) as j
    from Content c left join Db_User u on u.userid = c.userid;

insert into Circle (comid, uid, context, createtime) values ('1', '1', '本月销售目标已发布，请各部门查看。', '2026-12-01 09:00');
insert into Content (comid, userid, type, touserids, handleuser, context, createtime, readids, receiveids)
    values ('1', '1', '1', '2,3', '', '周五下午三点在会议室开月度例会。', '2026-12-01 08:30', ',3,', ',2,3,');
