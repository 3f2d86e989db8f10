-- 车间主任 领料: production plan :cgdid awaiting its materials (scstate 0) gets them (1 待生产); :detail = each material's
-- wlid_备料 count_损耗准备 %, comma-joined, kept as the plan's material issue.
update Db_Cgd set scstate = '1', product_detail_wuliao = :detail,
    username_llr = (select username from Db_User where '' || userid = :userid), createdate_lingliao = datetime('now', 'localtime'),
    updatetime = '' || (cast(strftime('%s', 'now') as integer) * 1000) where '' || id = :cgdid and comid = :comid and scstate = '0'
