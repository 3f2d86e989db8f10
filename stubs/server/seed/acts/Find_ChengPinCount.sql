-- 采购入库 / 生产入库's 缺货 and 预警 dots, as Find_CaiGouCount counts them: goods (cpqh, cpyj) and materials (wlqh, wlyj) short for
-- their orders and below their warning level.
select json_object('cpqh', (select count(*) from Db_Product where comid = :comid and disable = '0' and ftype = '0' and cast(ifnull(nullif(count_qh, ''), '0') as real) > 0),
  'wlqh', (select count(*) from Db_Product where comid = :comid and disable = '0' and ftype in ('1', '2', '3', '4') and cast(ifnull(nullif(count_qh, ''), '0') as real) > 0),
  'cpyj', (select count(*) from StoreAlert where comid = :comid and disable = '0' and ftype = '0' and mincount <> '未设置' and realcount < cast(mincount as real)),
  'wlyj', (select count(*) from StoreAlert where comid = :comid and disable = '0' and ftype in ('1', '2', '3', '4') and mincount <> '未设置' and realcount < cast(mincount as real))) as data
