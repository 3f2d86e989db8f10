-- 利润表 → 运费 → a kind of freight (Fragment_Table_YunFei, type 1 现付, 0 扣付, 8 提付, 3 月结): the waybills of the period (fmonth, else
-- startdate..enddate) whose freight was so paid, newest first, page maxid of fcount.
select json_group_array(json_object('id', id || '', 'orderid', orderid, 'ordernum', ordernum, 'expressnum', expressnum, 'logisticsname', logisticsname,
        'customername', ifnull(takeuser, ''), 'carryfee', ifnull(carryfee, '0'), 'createdate', senddate)) as data
    from (select * from Db_WuLiuOrder where comid = :comid and paytype = case :type when '1' then '现付' when '0' then '扣付' when '8' then '提付' when '3' then '月结' end
        and case when :fmonth <> '' then substr(senddate, 1, 7) = :fmonth
            else (:startdate = '' or substr(senddate, 1, 10) >= :startdate) and (:enddate = '' or substr(senddate, 1, 10) <= :enddate) end
        order by senddate desc, id desc limit max(cast(:fcount as integer), 1) offset (max(cast(:maxid as integer), 1) - 1) * max(cast(:fcount as integer), 1))
