-- 仓管's 报错 of a row (:errortable 7: the order :errortableid), kept in ErrorReport (seed/stock3.sql).
insert into ErrorReport (comid, errortype, errortable, errortableid, bak, createdate)
    values (:comid, :errortype, :errortable, :errortableid, :bak, datetime('now', 'localtime'))
