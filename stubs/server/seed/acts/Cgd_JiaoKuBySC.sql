-- 车间主任 交库: production plan :cgdid in production (scstate 2) is delivered to stock (4, awaiting stock-in: state 0),
-- keeping the goods made and the materials used and left over (:detail, :detail_weiliao, :wldetail) as its material record.
update Db_Cgd set scstate = '4', state = '0',
    product_detail_wuliao = json_object('detail', :detail, 'detail_weiliao', :detail_weiliao, 'wldetail', :wldetail),
    username_jkr = (select username from Db_User where '' || userid = :userid), createdate_jiaoku = datetime('now', 'localtime'),
    updatetime = '' || (cast(strftime('%s', 'now') as integer) * 1000) where '' || id = :cgdid and comid = :comid and scstate = '2'
