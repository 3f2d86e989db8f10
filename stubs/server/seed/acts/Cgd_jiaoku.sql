-- 确认交库 of purchase order or production plan :cgdid: a plan in production (scstate 2) is delivered (4) and, as a purchase order,
-- awaits stock-in (state 0, 待入库) in 仓管's lists, with who delivered it (username_jkr) and when.
update Db_Cgd set scstate = case when ftype = '3' then '4' else scstate end, state = '0', username_jkr = :currentusername,
    createdate_jiaoku = datetime('now', 'localtime'), updatetime = '' || (cast(strftime('%s', 'now') as integer) * 1000)
    where '' || id = :cgdid and state = '0' and (ftype <> '3' or scstate = '2')
