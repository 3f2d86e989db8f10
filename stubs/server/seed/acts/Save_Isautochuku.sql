-- 出库设置: company :companyid's orders go out of stock by themselves (:isautochuku 1) or not (0), on each of its staff's rows
-- (the log-in reply's isautochuku).
update Db_User set isautochuku = :isautochuku, updatetime = strftime('%s', 'now') || '000' where comid = :companyid
