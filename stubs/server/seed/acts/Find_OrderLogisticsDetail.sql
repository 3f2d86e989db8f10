-- 本月物流代收明细 (Fragment_WuLiuMingXi, a month's page): the company's waybills with collected-on-delivery money sent in month (yyyy-MM),
-- kw in the waybill or order number or the receiver, newest first, 15 a page (maxid), with the order's customer and salesman, what
-- was received (ssje) and the carrier's fee (sxf), as Entity_Cashier reads them.
select json_group_array(json_object('id', w.id || '', 'logistics', w.logisticsname, 'logisticsname', w.logisticsname, 'expressnum', w.expressnum,
        'num', w.ordernum, 'senddate', w.senddate, 'senddate_real', ifnull(w.senddate_real, w.senddate), 'carryfee', ifnull(w.carryfee, '0'),
        'paytype', ifnull(w.paytype, ''), 'agencyprice', ifnull(w.agencyprice, '0'), 'allmoney', ifnull(o.allmoney, w.agencyprice),
        'checkjian', ifnull(w.checkjian, ''), 'takeuser', ifnull(w.takeuser, ''), 'takephone', ifnull(w.takephone, ''), 'wldz', ifnull(w.address, ''),
        'customername', ifnull(k.customername, ifnull(w.takeuser, '')), 'ywyname', ifnull(o.yname, ''),
        'ssje', ifnull(w.money_receipted, '0'), 'sxf', ifnull(nullif(w.shouxufei, ''), '0'))) as data
    from (select * from Db_WuLiuOrder where comid = :companyid and ifnull(agencyprice, 0) + 0 > 0 and substr(senddate, 1, 7) = :month
        and (ifnull(expressnum, '') || ifnull(ordernum, '') || ifnull(takeuser, '')) like '%' || :kw || '%'
        order by senddate desc, id desc limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15) w
    left join Db_XsOrder o on '' || o.id = w.orderid left join Db_KeHu k on '' || k.customerid = w.customerid
