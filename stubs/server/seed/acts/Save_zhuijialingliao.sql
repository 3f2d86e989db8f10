-- 车间主任 追加领料: production plan :cgdid in production (scstate 2) gets more materials; :detail = each material's
-- wlid_added count_0, comma-joined, kept after the plan's first issue (Save_sclingliao's product_detail_wuliao).
update Db_Cgd set product_detail_wuliao = ifnull(nullif(product_detail_wuliao, '') || ',', '') || :detail,
    updatetime = '' || (cast(strftime('%s', 'now') as integer) * 1000) where '' || id = :cgdid and comid = :comid and scstate = '2'
