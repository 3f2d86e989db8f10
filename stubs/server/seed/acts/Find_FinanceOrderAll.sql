-- 按全部物流查询 of a bank flow (Activity_Cashier_All): carrier logistics' waybills (empty: every carrier's) whose collected money is not yet
-- received, kw in the waybill or order number, 15 a page (maxid), as a list of Entity_Cashier.
select json_group_array(json_object('id', id || '', 'expressnum', expressnum, 'num', ordernum, 'ordernum', ordernum, 'checkjian', checkjian,
        'takeuser', takeuser, 'allmoney', agencyprice, 'agencyprice', agencyprice, 'carryfee', carryfee, 'shouxufei', shouxufei, 'paytype', paytype,
        'senddate', senddate, 'senddate_real', senddate_real, 'logisticsname', logisticsname, 'logistics', logisticsname)) as data
    from (select * from Db_WuLiuOrder where comid = :companyid and (:logistics = '' or logisticsname = :logistics)
        and ifnull(money_receipted, 0) + 0 < ifnull(agencyprice, 0) + 0 and (expressnum || ordernum) like '%' || :kw || '%'
        order by senddate desc, id desc limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15)
