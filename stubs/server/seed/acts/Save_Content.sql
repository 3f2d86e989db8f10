-- A notice (type 1; 2-4: leave, appeal, overtime) from userid to touserids.
insert into Content (comid, userid, type, touserids, handleuser, context, createtime)
    values (:companyid, :userid, :type, :touserids, :handleuser, :context, strftime('%Y-%m-%d %H:%M', 'now', 'localtime'))
