-- A customer's 对账单 (附近客户's long-press → Activity_SaleMan_DuiZhangDan): customer id of company comid, a row per month
-- (yue, newest first) of its sales orders (销售开单, not voided or awaiting approval) summed: 销售额 allmoney (kaidanmoney the same),
-- 厂价 cjmoney, 差价 cj, 返利 fmoney; 欠款 wanglai what the customer owes now; ywyname its salesman.
select ifnull(json_group_array(json_object('id', id, 'headimg', '', 'customername', customername, 'yue', yue,
        'allmoney', printf('%g', allmoney), 'kaidanmoney', printf('%g', allmoney), 'cjmoney', printf('%g', cjmoney),
        'cj', printf('%g', cj), 'fmoney', printf('%g', fmoney), 'wanglai', printf('%g', qiankuan), 'ywyname', ywyname)), '[]') as data
from (select '' || k.customerid id, k.customername, substr(o.createdate, 1, 7) yue, sum(cast(o.allmoney as real)) allmoney,
        sum(cast(o.money_cj as real)) cjmoney, sum(cast(o.money_chajia as real)) cj, sum(cast(o.money_fanli as real)) fmoney,
        ifnull(cast(k.money_receivable as real), 0) qiankuan, ifnull(u.username, '') ywyname
    from Db_KeHu k join Db_XsOrder o on o.customerid = '' || k.customerid and o.comid = k.comid
        left join Db_User u on '' || u.userid = k.ywyid
    where k.comid = :comid and '' || k.customerid = :id and o.ftype = '销售开单' and o.stateint not in ('5', '9', '10', '19', '26')
    group by yue order by yue desc)
