-- 资产负债表's line id taken off the statement (Fragment_Table_KuaiJi_ZiChanFuZhai2's long press).
delete from CwMemo where id = cast(:id as integer) and comid = :comid
