-- 客户对账单 (Activity_SalesMan_Bill's Fragment_SalesMan_Bill): the shown salesmen of company companyid, name containing kw,
-- with their sales orders (销售开单, not voided or awaiting approval) of month fmonth, or of the months startdate to enddate
-- when fmonth is empty: 销售额 allmoney (新增欠款 xzqiankuan), 未发货 wfhmoney (states 0-3), 发货 fahuomoney, 厂价 cjmoney,
-- 差价 cj, 提成 fmoney; 业务欠款 wanglai (money_balance_ywqk), 客户欠款 qiankuan and 预付 yufumoney of their customers;
-- 欠款额度 qiankuanedu the company's 欠款预警 (jine1 + beishu1 x the salesman's 月均). ywytype not applied; 退货, 包材, 物流配送 0.
select ifnull(json_group_array(json_object('id', '' || userid, 'username', username, 'headimg', headimg, 'tuihuomoney', '0', 'baocaimoney', '0', 'wlpsmoney', '0',
        'allmoney', (case when allmoney = cast(allmoney as integer) then cast(allmoney as integer) || '' else printf('%.2f', allmoney) end),
        'wfhmoney', (case when wfh = cast(wfh as integer) then cast(wfh as integer) || '' else printf('%.2f', wfh) end),
        'fahuomoney', (case when allmoney - wfh = cast(allmoney - wfh as integer) then cast(allmoney - wfh as integer) || '' else printf('%.2f', allmoney - wfh) end),
        'cjmoney', (case when cjmoney = cast(cjmoney as integer) then cast(cjmoney as integer) || '' else printf('%.2f', cjmoney) end),
        'cj', (case when cj = cast(cj as integer) then cast(cj as integer) || '' else printf('%.2f', cj) end),
        'fmoney', (case when fmoney = cast(fmoney as integer) then cast(fmoney as integer) || '' else printf('%.2f', fmoney) end),
        'xzqiankuan', (case when allmoney = cast(allmoney as integer) then cast(allmoney as integer) || '' else printf('%.2f', allmoney) end),
        'wanglai', (case when wanglai = cast(wanglai as integer) then cast(wanglai as integer) || '' else printf('%.2f', wanglai) end),
        'qiankuan', (case when qiankuan = cast(qiankuan as integer) then cast(qiankuan as integer) || '' else printf('%.2f', qiankuan) end),
        'yufumoney', (case when yufumoney = cast(yufumoney as integer) then cast(yufumoney as integer) || '' else printf('%.2f', yufumoney) end),
        'qiankuanedu', (case when edu = cast(edu as integer) then cast(edu as integer) || '' else printf('%.2f', edu) end))), '[]') as data
from (select u.userid, u.username, ifnull(u.headimg, '') headimg, ifnull(o.allmoney, 0) allmoney, ifnull(o.wfh, 0) wfh,
        ifnull(o.cjmoney, 0) cjmoney, ifnull(o.cj, 0) cj, ifnull(o.fmoney, 0) fmoney, ifnull(cast(u.money_balance_ywqk as real), 0) wanglai,
        (select ifnull(sum(cast(money_receivable as real)), 0) from Db_KeHu where comid = u.comid and ywyid = '' || u.userid) qiankuan,
        (select ifnull(sum(cast(money_prepay as real)), 0) from Db_KeHu where comid = u.comid and ywyid = '' || u.userid) yufumoney,
        (select ifnull(cast(jine1 as real), 0) + ifnull(cast(beishu1 as real), 0) * ifnull(cast(u.money_yuejun as real), 0)
            from Db_Com where id = cast(u.comid as integer)) edu
    from Db_User u
    left join (select ywyid, sum(cast(allmoney as real)) allmoney,
            sum(case when stateint in ('0', '1', '2', '3') then cast(allmoney as real) else 0 end) wfh,
            sum(cast(money_cj as real)) cjmoney, sum(cast(money_chajia as real)) cj, sum(cast(money_fanli as real)) fmoney
        from Db_XsOrder where comid = :companyid and ftype = '销售开单' and stateint not in ('5', '9', '10', '19', '26')
            and (case :fmonth when '' then substr(createdate, 1, 7) between :startdate and :enddate else substr(createdate, 1, 7) = :fmonth end)
        group by ywyid) o on o.ywyid = '' || u.userid
    where u.comid = :companyid and u.isywy = '1' and ifnull(u.ishide, '0') <> '1' and u.username like '%' || :kw || '%'
    order by u.userid)
