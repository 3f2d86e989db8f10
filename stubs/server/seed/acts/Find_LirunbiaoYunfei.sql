-- 利润表 → a 费用 item named 运费 (Activity_Table_FeiYong parentid 4): the freight of the period (fmonth, else startdate..enddate) by how it was
-- paid (the waybills' carryfee by paytype 现付 / 扣付 / 提付 / 月结), the carriers' fees on collected money (物流代收手续费) and the rebates and
-- price differences of the sold orders (返利差价), each row opening its detail.
with w as (select paytype, carryfee + 0 as fee, ifnull(nullif(shouxufei, ''), 0) + 0 as sxf from Db_WuLiuOrder where comid = :comid
        and case when :fmonth <> '' then substr(senddate, 1, 7) = :fmonth
            else (:startdate = '' or substr(senddate, 1, 10) >= :startdate) and (:enddate = '' or substr(senddate, 1, 10) <= :enddate) end),
    o as (select total(ifnull(money_fanli, 0) + ifnull(money_chajia, 0)) as m from Db_XsOrder where comid = :comid and stateint not in ('5', '9', '10', '19', '26')
        and case when :fmonth <> '' then substr(createdate, 1, 7) = :fmonth
            else (:startdate = '' or substr(createdate, 1, 10) >= :startdate) and (:enddate = '' or substr(createdate, 1, 10) <= :enddate) end)
select json_array(json_object('ftype', '现付发货运费', 'ftypeid', '1', 'allmoney', (select printf('%.15g', total(fee)) from w where paytype = '现付')),
        json_object('ftype', '扣付发货运费', 'ftypeid', '0', 'allmoney', (select printf('%.15g', total(fee)) from w where paytype = '扣付')),
        json_object('ftype', '提付发货运费', 'ftypeid', '8', 'allmoney', (select printf('%.15g', total(fee)) from w where paytype = '提付')),
        json_object('ftype', '月结发货运费', 'ftypeid', '3', 'allmoney', (select printf('%.15g', total(fee)) from w where paytype = '月结')),
        json_object('ftype', '物流代收手续费', 'ftypeid', '', 'allmoney', (select printf('%.15g', total(sxf)) from w)),
        json_object('ftype', '返利差价', 'ftypeid', '', 'allmoney', (select printf('%.15g', m) from o))) as data
