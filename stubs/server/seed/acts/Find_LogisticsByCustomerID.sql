-- 销售开单: the customer's way of delivery (sendtype1/2), carrier and freight rule
select json_object('sendtype1', ifnull(k.sendtype1, '0'), 'sendtype2', ifnull(k.sendtype2, '0'), 'logisticsid', ifnull(k.logisticsid, ''),
    'logisticsname', ifnull(w.logisticsName, ''), 'shouxufeipercent', '', 'carryfee_jianjun', '',
    'carryfeecdtype', ifnull(k.carryfeecdtype, '-1'), 'carryfeetypedetail3', ifnull(k.carryfeetypedetail3, ''),
    'carryfeetypedetail4', ifnull(k.carryfeetypedetail4, ''), 'carryfeepercent', ifnull(k.carryfeepercent, '')) as data
from Db_KeHu k left join Db_WuLiu w on w.id = k.logisticsid where k.customerid = :customerid
