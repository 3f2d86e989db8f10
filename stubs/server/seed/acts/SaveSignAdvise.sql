-- A complaint (type 0) or suggestion (type 1) of the signed-in user.
insert into Circle (comid, uid, advisetype, context, createtime)
    values (:comid, :currentuserid, :type, :context, strftime('%Y-%m-%d %H:%M', 'now', 'localtime'))
