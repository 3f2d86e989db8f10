-- 作废 of material issue :ckdid not yet collected (Cjzr_Dailing state 0 待领料): void (2), so neither 物料代领 list nor its dot
-- (dlwl) shows it.
update Cjzr_Dailing set state = '2' where '' || id = :ckdid and state = '0'
