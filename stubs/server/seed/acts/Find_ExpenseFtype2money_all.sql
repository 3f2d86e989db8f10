-- 利润表 → 运费 → a kind of freight's total (Fragment_Table_YunFei; type as Get_YunfeiDetailByDate's) of startdate..enddate (empty: at any time).
select json_object('ftype', case :type when '1' then '现付发货运费' when '0' then '扣付发货运费' when '8' then '提付发货运费' when '3' then '月结发货运费' else '' end,
        'allmoney', printf('%.15g', total(carryfee + 0))) as data
    from Db_WuLiuOrder where comid = :comid and paytype = case :type when '1' then '现付' when '0' then '扣付' when '8' then '提付' when '3' then '月结' end
        and (:startdate = '' or substr(senddate, 1, 10) >= :startdate) and (:enddate = '' or substr(senddate, 1, 10) <= :enddate)
