-- 利润表 → 销售 / 管理 / 财务费用 (Activity_Table_FeiYong's pages, Activity_Table_KuaiJi_LiRun2): the approved claims (Db_ShenHeOrder
-- moneytype 9, state_shenhe 100) of class ftype of month fmonth (or startdate..enddate), summed per item, as 利润表 sums that line.
select json_group_array(json_object('ftype', ifnull(k.ftype, '其他'), 'ftypeid', c.ftype, 'allmoney', printf('%.15g', c.m))) as data
    from (select ftype, total(money + 0) as m from Db_ShenHeOrder where comid = :comid and moneytype = '9' and ftype2 = :ftype
            and state_shenhe = '100' and case when :fmonth <> '' then substr(createdate, 1, 7) = :fmonth
                else substr(createdate, 1, 10) between :startdate and :enddate end
        group by ftype) c left join Db_KeMu k on '' || k.id = c.ftype order by c.ftype
