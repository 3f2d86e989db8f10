-- 采购入库 / 查看已预警物料's red points: purchases awaiting stock-in (cgd; production plans cgddjk, the others cgddrk), goods and
-- materials short (cpqh: count_qh above 0; wlqh: above the free stock and what awaits stock-in, as FindWuLiaoQuehuo) and below their warning level (cpyj, wlyj; by kind wlyjbcp 半成品, wlyjyl 原料,
-- wlyjfl 辅料, wlyjbc 包材: free stock under KuCunYuJing's mincount)
select json_object('cgd', (select count(*) from Db_Cgd where comid = :comid and state = '0'),
  'cgddjk', (select count(*) from Db_Cgd where comid = :comid and state = '0' and ftype = '3'),
  'cgddrk', (select count(*) from Db_Cgd where comid = :comid and state = '0' and ftype <> '3'),
  'cpqh', (select count(*) from Db_Product where comid = :comid and disable = '0' and ftype = '0' and cast(ifnull(nullif(count_qh, ''), '0') as real) > 0),
  'wlqh', (select count(*) from StoreAlert a join Db_Product p on p.id = a.id where a.comid = :comid and a.disable = '0' and a.ftype in ('1', '2', '3', '4')
    and cast(ifnull(nullif(p.count_qh, ''), '0') as real) - a.realcount - cast(ifnull(nullif(p.count_djrk, ''), '0') as real) > 0),
  'cpyj', (select count(*) from StoreAlert where comid = :comid and disable = '0' and ftype = '0' and mincount <> '未设置' and realcount < cast(mincount as real)),
  'wlyj', (select count(*) from StoreAlert where comid = :comid and disable = '0' and ftype in ('1', '2', '3', '4') and mincount <> '未设置' and realcount < cast(mincount as real)),
  'wlyjbcp', (select count(*) from StoreAlert where comid = :comid and disable = '0' and ftype = '4' and mincount <> '未设置' and realcount < cast(mincount as real)),
  'wlyjyl', (select count(*) from StoreAlert where comid = :comid and disable = '0' and ftype = '1' and mincount <> '未设置' and realcount < cast(mincount as real)),
  'wlyjfl', (select count(*) from StoreAlert where comid = :comid and disable = '0' and ftype = '2' and mincount <> '未设置' and realcount < cast(mincount as real)),
  'wlyjbc', (select count(*) from StoreAlert where comid = :comid and disable = '0' and ftype = '3' and mincount <> '未设置' and realcount < cast(mincount as real))) as data
