-- A customer's 对账单 (Fragment_User_Payment): its sales orders (not voided or awaiting approval) of the month fmonth, or from
-- startdate to enddate when fmonth is empty, oldest first, each with what the customer owed after it (FindPreOneDzdMx.sql's
-- 期初欠款 plus the period's orders up to it); type 1 (调账日志) lists adjustments only, of which orders are none; fcount a page.
with o as (select id, num, name, createdate, allmoney, agencyprice, fixedcarryfee, money_cj, money_fanli, money_chajia, bak
            from Db_XsOrder where customerid = :customid and ftype = '销售开单' and stateint not in ('5', '9', '10', '19', '26')
                and createdate >= (case :fmonth when '' then :startdate else :fmonth || '-01' end)),
    p as (select o.*, (select money_receivable from Db_KeHu where customerid = :customid) - (select total(allmoney) from o)
                + sum(allmoney) over (order by createdate, id) as owed
            from o where :type <> '1' and (case :fmonth when '' then date(createdate) <= :enddate else substr(createdate, 1, 7) = :fmonth end)
            order by createdate, id limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
select ifnull(json_group_array(json_object('orderid', id || '', 'xuhao_ywy', num, 'customername', name, 'createdate', createdate,
        'state', '0', 'jiekou', 'FindOrderNe', 'checkid', '0', 'ywyfmoneylogid', '0', 'bmoney', '本期开单增加欠款' || allmoney || '元',
        'allmoney', allmoney, 'agencyprice', agencyprice, 'carryfee', ifnull(fixedcarryfee, '0'), 'cjmoney', money_cj,
        'ftmoney', money_fanli, 'cj', money_chajia, 'bak', ifnull(bak, ''), 'qiankuan', rtrim(rtrim(printf('%.2f', owed), '0'), '.'))), '[]') as data
    from p
