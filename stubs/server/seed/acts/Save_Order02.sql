-- 销售开单 (legacy): the order as the client computed it, a new Db_XsOrder row of state :state (0 备货中, 9 待审核,
-- 13 已通过未收到款) numbered XS<date><n>, no freight charged yet (money_chengdan0-2 0, as saveOrderBill); data = its id. Backend.java refuses the same order twice a day first.
insert into Db_XsOrder (comid, num, createdate, ftype, customerid, name, headimg, ywyid, yname, isywy, createname, stateint, hasread,
    allmoney, ydk, agencyprice, qianfei, payprice, paytype, zdata, mol, mol_money, bak, sendtype1, sendtype2, productids,
    detail_array, xiaoqiarray, money_cj, money_chajia, money_fanli, cjpercent, wldzid, takeuser, takephone, province, city,
    area, postsite, address, zdlogisticsid, zdlogisticsname, money_tifu, money_chengdan0, money_chengdan1, money_chengdan2,
    reply_array, updatetime)
select :comid, 'XS' || strftime('%Y%m%d', 'now', 'localtime') || printf('%04d', 1 + (select count(*) from Db_XsOrder
        where comid = :comid and date(createdate) = date('now', 'localtime'))),
    datetime('now', 'localtime'), '销售开单', :customerid, :customername, :customerheadimg, :userid, :ywyname,
    case :ywytype when '1' then '0' else '1' end, :createname, :state, '', :allmoney, :ydk, :agencyprice, :qianfei, :payprice,
    :paytype, :zdata, :mol, :mol_money, :bak, :sendtype1, :sendtype2, :productids, :product_detail, :product_detail_ku,
    :money_cj, :money_chajia, :money_fanli, :cjpercent, :wldzid, :takeuser, :takephone, :province, :city, :area, :postsite,
    :address, :zdlogisticsid, :zdlogisticsname, '0', '0', '0', '0', '', cast((julianday('now') - 2440587.5) * 86400000 as integer);
select json_quote(cast(last_insert_rowid() as text)) as data
