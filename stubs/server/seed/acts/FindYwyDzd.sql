-- A salesman's 对账单 (Fragment_User_Payment with ywyid): his sales orders (not voided or awaiting approval) of the month
-- fmonth, or from startdate to enddate when fmonth is empty, oldest first; fcount a page.
select ifnull(json_group_array(json_object('orderid', id || '', 'xuhao_ywy', num, 'customername', name, 'createdate', createdate,
        'state', '0', 'jiekou', 'FindOrderNe', 'checkid', '0', 'ywyfmoneylogid', '0', 'bmoney', '本期开单增加欠款' || allmoney || '元',
        'allmoney', allmoney, 'agencyprice', agencyprice, 'carryfee', ifnull(fixedcarryfee, '0'), 'cjmoney', money_cj,
        'ftmoney', money_fanli, 'cj', money_chajia, 'bak', ifnull(bak, ''), 'qiankuan', '')), '[]') as data
    from (select * from Db_XsOrder where ywyid = :ywyid and ftype = '销售开单' and stateint not in ('5', '9', '10', '19', '26')
            and (case :fmonth when '' then date(createdate) between :startdate and :enddate else substr(createdate, 1, 7) = :fmonth end)
            order by createdate, id limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
