-- 物料代领 已领料: the workshop takes the materials :id put out for it (0 → 1).
update Cjzr_Dailing set state = '1' where '' || id = :id and comid = :comid and state = '0'
