-- 批量代收 (Activity_Cashier_PLSK): carrier logistics' waybills whose collected money is not yet received (money_receipted
-- below agencyprice), keyword in the waybill or order number, 15 a page (maxid), as Entity_Cashier reads them.
select json_object('detail', json_group_array(json_object('id', id || '', 'expressnum', expressnum, 'num', ordernum, 'ordernum', ordernum,
    'checkjian', checkjian, 'pickupusername', takeuser, 'takeuser', takeuser, 'allmoney', agencyprice, 'agencyprice', agencyprice,
    'carryfee', carryfee, 'shouxufei', shouxufei, 'paytype', paytype, 'createdate', createdate, 'senddate_real', senddate_real,
    'logisticsname', logisticsname, 'bankaccountid', '', 'bankcardnum', '', 'bankaccountname', '', 'bankname', ''))) as data
    from (select * from Db_WuLiuOrder where comid = :companyid and logisticsname = :logistics
        and ifnull(money_receipted, 0) + 0 < ifnull(agencyprice, 0) + 0 and (expressnum like '%' || :kw || '%' or ordernum like '%' || :kw || '%')
        order by id limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15)
