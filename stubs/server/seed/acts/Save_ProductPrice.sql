-- 手动修改价格跟踪: type 1, customer customerid's own prices of product productid (its detail_price_info xsprice1 / xsprice2, the
-- entry added where it has none); else the product's prices price1 / price2.
update Db_KeHu set detail_price_info = case when exists (select 1 from json_each(case when json_valid(detail_price_info) then detail_price_info else '[]' end) a
        where a.value ->> 'productid' = :productid)
    then (select json_group_array(case when a.value ->> 'productid' = :productid then json_set(a.value, '$.xsprice1', :price1, '$.xsprice2', :price2)
        else json(a.value) end) from json_each(detail_price_info) a)
    else json_insert(case when json_valid(detail_price_info) then detail_price_info else '[]' end, '$[#]',
        json_object('productid', :productid, 'xsprice1', :price1, 'xsprice2', :price2)) end,
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where :type = '1' and customerid = cast(:customerid as integer) and comid = :comid;
update Db_Product set price1 = :price1, price2 = :price2, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where :type <> '1' and id = cast(:productid as integer) and comid = :comid
