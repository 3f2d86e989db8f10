-- 月结运费 → 查看发货明细 (Fragment_FaHuoMingXi_Detail): the orders carrier logisticsid took from startdate to enddate (their waybills'
-- send dates), kw in the order or waybill number or the customer, newest first, page maxid of fcount, as the order lists read them.
select json_group_array(json_object('id', o.id || '', 'num', o.num, 'name', o.name, 'customerid', o.customerid, 'yname', ifnull(o.yname, ''),
        'ywyid', ifnull(o.ywyid, ''), 'allmoney', o.allmoney, 'agencyprice', ifnull(w.agencyprice, '0'), 'payprice', ifnull(o.payprice, '0'),
        'ydk', ifnull(o.ydk, '0'), 'yidakuan', ifnull(o.yidakuan, '0'), 'qianfei', '0', 'cj', ifnull(o.money_chajia, '0'), 'zdata', ifnull(o.zdata, ''),
        'createdate', o.createdate, 'createname', ifnull(o.createname, ''), 'senddate', w.senddate, 'expressnum', ifnull(w.expressnum, ''),
        'expressStr', w.logisticsname || ' ' || ifnull(w.expressnum, ''), 'logistics', w.logisticsname, 'wuliu', w.logisticsname,
        'paytype', ifnull(w.paytype, ''), 'takephone', ifnull(w.takephone, ''), 'state', o.stateint, 'sendtype', ifnull(o.sendtype1, ''),
        'bfqh', '', 'zdwuliu', '', 'ifhasread', '1', 'replycount', '0', 'cxfhlist', json('[]'),
        'detail', json(case when json_valid(o.detail_array) then o.detail_array else '[]' end),
        'replylist', json(case when json_valid(o.reply_array) and o.reply_array like '[%' then o.reply_array else '[]' end))) as data
    from (select * from Db_WuLiuOrder where comid = :comid and logisticsid = :logisticsid
            and (:startdate = '' or substr(senddate, 1, 10) >= :startdate) and (:enddate = '' or substr(senddate, 1, 10) <= :enddate)
            and (ifnull(ordernum, '') || ifnull(expressnum, '') || ifnull(takeuser, '')) like '%' || :kw || '%'
            and orderid in (select '' || id from Db_XsOrder where comid = :comid)
        order by senddate desc, id desc
        limit max(cast(:fcount as integer), 1) offset (max(cast(:maxid as integer), 1) - 1) * max(cast(:fcount as integer), 1)) w
    join Db_XsOrder o on '' || o.id = w.orderid
