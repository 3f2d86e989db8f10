-- 销售开单 (legacy): the order as the client computed it, a new Db_XsOrder row of state :state (0 备货中, 9 待审核,
-- 13 已通过未收到款) numbered XS<date><n>, no freight charged yet (money_chengdan0-2 0, as saveOrderBill), an amount sent
-- empty (ydk, agencyprice, payprice) as 0 and no comments yet (reply_array []), as saveOrderBill keeps them; data = its id. Backend.java refuses the same order twice a day first.
-- Its freight rule as the form sends it: carryfeetypedetail2 bearer_fee_feebearer_fee2_fee2bearer (none: 3, shared by
-- the percents of carryfeetypedetail, customer_company_salesperson), carryfeetypedetail3/4 bearer_percent of the excess.
-- Receiver, phone, region and station that the form leaves empty: those of the customer's delivery address wldzid (w).
insert into Db_XsOrder (comid, num, createdate, ftype, customerid, name, headimg, ywyid, yname, isywy, createname, stateint, hasread,
    allmoney, ydk, agencyprice, qianfei, payprice, paytype, zdata, mol, mol_money, bak, sendtype1, sendtype2, productids,
    detail_array, xiaoqiarray, money_cj, money_chajia, money_fanli, cjpercent, wldzid, takeuser, takephone, province, city,
    area, postsite, address, zdlogisticsid, zdlogisticsname, money_tifu, money_chengdan0, money_chengdan1, money_chengdan2,
    reply_array, updatetime, carryfeecdtype, fixedcarryfee, fixedcarryfeecdtype, fixedcarryfee2, fixedcarryfeecdtype2,
    fixedcarryfeecdtype3, fixedcarryfeepercent, fixedcarryfeecdtype4, fixedcarryfeepercent4, carryfeepercent2, carryfeepercent1, carryfeepercent0)
select :comid, 'XS' || strftime('%Y%m%d', 'now', 'localtime') || printf('%04d', 1 + (select count(*) from Db_XsOrder
        where comid = :comid and date(createdate) = date('now', 'localtime'))),
    datetime('now', 'localtime'), '销售开单', :customerid, :customername, :customerheadimg, :userid, :ywyname,
    :ywytype, :createname, :state, '', :allmoney, ifnull(nullif(:ydk, ''), '0'), ifnull(nullif(:agencyprice, ''), '0'), :qianfei,
    ifnull(nullif(:payprice, ''), '0'),
    :paytype, :zdata, :mol, :mol_money, :bak, :sendtype1, :sendtype2, :productids, :product_detail, :product_detail_ku,
    :money_cj, :money_chajia, :money_fanli, :cjpercent, :wldzid, coalesce(nullif(:takeuser, ''), w ->> 'takeuser', ''),
    coalesce(nullif(:takephone, ''), w ->> 'takephone', ''), coalesce(nullif(:province, ''), w ->> 'province', ''),
    coalesce(nullif(:city, ''), w ->> 'city', ''), coalesce(nullif(:area, ''), w ->> 'area', ''), coalesce(nullif(:postsite, ''), w ->> 'postsite', ''),
    :address, :zdlogisticsid, :zdlogisticsname, '0', '0', '0', '0', '[]', cast((julianday('now') - 2440587.5) * 86400000 as integer),
    ifnull(nullif(g ->> 0, ''), '3'), ifnull(g ->> 1, '0'), ifnull(g ->> 2, '-1'), ifnull(g ->> 3, '0'), ifnull(g ->> 4, '-1'),
    ifnull(nullif(d3 ->> 0, ''), '-1'), ifnull(d3 ->> 1, '0'), ifnull(nullif(d4 ->> 0, ''), '-1'), ifnull(d4 ->> 1, '0'),
    ifnull(b ->> 0, '0'), ifnull(b ->> 1, '0'), ifnull(b ->> 2, '0')
from (select '["' || replace(:carryfeetypedetail2, '_', '","') || '"]' as g, '["' || replace(:carryfeetypedetail3, '_', '","') || '"]' as d3,
    '["' || replace(:carryfeetypedetail4, '_', '","') || '"]' as d4, '["' || replace(:carryfeetypedetail, '_', '","') || '"]' as b,
    (select a.value from Db_KeHu k, json_each(case when json_valid(k.detail_wuliu) and k.detail_wuliu like '[%' then k.detail_wuliu else '[]' end) a
        where k.customerid = cast(:customerid as integer) and a.value ->> 'id' = :wldzid) as w);
select json_quote(cast(last_insert_rowid() as text)) as data
