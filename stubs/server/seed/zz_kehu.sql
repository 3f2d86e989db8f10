-- Loaded after every other customer seed (name order; before zz_order_biandong.sql). Each seeded customer has a place and a delivery
-- address, as the app's create gives its own: lat / lng '0' (no place, as the code reads it) where a seed gives none, and where it
-- gives no address, one in the form 新增地址 and editCustomer write (id 1; the region of its county, areas, else 天河区 3; its
-- station its address; receiver and phone the customer's; the carrier its own, else the company's first).
UPDATE Db_KeHu SET lat = coalesce(nullif(lat, ''), '0'), lng = coalesce(nullif(lng, ''), '0'),
    detail_wuliu = CASE WHEN json_valid(detail_wuliu) AND json_array_length(detail_wuliu) > 0 THEN detail_wuliu ELSE
        (SELECT json_array(json_object('id', '1', 'province', c.parentid0, 'city', c.parentid, 'area', c.id || '', 'postsite', ifnull(Db_KeHu.address, ''),
            'takeuser', Db_KeHu.customername, 'takephone', ifnull(Db_KeHu.mobile, ''), 'logisticsid', coalesce(nullif(Db_KeHu.logisticsid, ''),
            (SELECT min(w.id) || '' FROM Db_WuLiu w WHERE w.companyid = Db_KeHu.comid), '')))
        FROM Db_City c WHERE c.id = cast(coalesce(nullif(Db_KeHu.areas, ''), '3') AS integer)) END;
-- 按区域查看客户: a customer is of the counties of its delivery addresses (detail_wuliu's area, ids of
-- assets/city.txt), as 编辑客户 keeps them in Db_KeHu.areas; the seeded customers with such an address get theirs here.
UPDATE Db_KeHu SET areas = (SELECT group_concat(DISTINCT json_extract(w.value, '$.area')) FROM json_each(Db_KeHu.detail_wuliu) w
    WHERE ifnull(json_extract(w.value, '$.area'), '') <> '')
WHERE ifnull(areas, '') = '' AND json_valid(detail_wuliu) AND json_type(detail_wuliu) = 'array';
-- A delivery address without an id gets its position, 1, 2, … (as 新增地址 and editCustomer number them), so a legacy order names it (wldzid).
UPDATE Db_KeHu SET detail_wuliu = (SELECT json_group_array(json_patch(json_object('id', (w.key + 1) || ''), w.value)) FROM json_each(Db_KeHu.detail_wuliu) w)
WHERE json_valid(detail_wuliu) AND json_type(detail_wuliu) = 'array' AND EXISTS (SELECT 1 FROM json_each(detail_wuliu) w WHERE w.value ->> 'id' IS NULL);
