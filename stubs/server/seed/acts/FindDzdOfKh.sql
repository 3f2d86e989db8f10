-- A salesman's customers' 对账单 (Activity_SalesMan_Bill_Private's Fragment_SalesMan_Bill_Private, type duizhangdan): the shown
-- customers of salesman userid in company comid, name containing kw, with their sales orders (销售开单, not voided or awaiting
-- approval) of month fmonth, or of the months startdate to enddate when fmonth is empty, summed as FindDzdOfYwy's (新增 xinzeng
-- the sales); 期末欠款 qiankuan (and allqiankuan) what the customer owes now. 退货, 包材, 物流配送 not kept: 0.
select ifnull(json_group_array(json_object('id', '' || customerid, 'name', customername, 'headimg', headimg, 'tuihuomoney', '0', 'baocaimoney', '0', 'wlpsmoney', '0',
        'allmoney', (case when allmoney = cast(allmoney as integer) then cast(allmoney as integer) || '' else printf('%.2f', allmoney) end),
        'wfhmoney', (case when wfh = cast(wfh as integer) then cast(wfh as integer) || '' else printf('%.2f', wfh) end),
        'fahuomoney', (case when allmoney - wfh = cast(allmoney - wfh as integer) then cast(allmoney - wfh as integer) || '' else printf('%.2f', allmoney - wfh) end),
        'cjmoney', (case when cjmoney = cast(cjmoney as integer) then cast(cjmoney as integer) || '' else printf('%.2f', cjmoney) end),
        'cj', (case when cj = cast(cj as integer) then cast(cj as integer) || '' else printf('%.2f', cj) end),
        'fmoney', (case when fmoney = cast(fmoney as integer) then cast(fmoney as integer) || '' else printf('%.2f', fmoney) end),
        'xinzeng', (case when allmoney = cast(allmoney as integer) then cast(allmoney as integer) || '' else printf('%.2f', allmoney) end),
        'qiankuan', (case when qiankuan = cast(qiankuan as integer) then cast(qiankuan as integer) || '' else printf('%.2f', qiankuan) end),
        'allqiankuan', (case when qiankuan = cast(qiankuan as integer) then cast(qiankuan as integer) || '' else printf('%.2f', qiankuan) end))), '[]') as data
from (select k.customerid, k.customername, ifnull(k.headimg, '') headimg, ifnull(o.allmoney, 0) allmoney, ifnull(o.wfh, 0) wfh,
        ifnull(o.cjmoney, 0) cjmoney, ifnull(o.cj, 0) cj, ifnull(o.fmoney, 0) fmoney, ifnull(cast(k.money_receivable as real), 0) qiankuan
    from Db_KeHu k
    left join (select customerid, sum(cast(allmoney as real)) allmoney,
            sum(case when stateint in ('0', '1', '2', '3') then cast(allmoney as real) else 0 end) wfh,
            sum(cast(money_cj as real)) cjmoney, sum(cast(money_chajia as real)) cj, sum(cast(money_fanli as real)) fmoney
        from Db_XsOrder where comid = :comid and ftype = '销售开单' and stateint not in ('5', '9', '10', '19', '26')
            and (case :fmonth when '' then substr(createdate, 1, 7) between substr(:startdate, 1, 7) and substr(:enddate, 1, 7)
                else substr(createdate, 1, 7) = :fmonth end)
        group by customerid) o on o.customerid = '' || k.customerid
    where k.comid = :comid and k.ywyid = :userid and ifnull(k.ishide, '0') <> '1' and k.customername like '%' || :kw || '%'
    order by k.customerid)
