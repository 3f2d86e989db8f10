-- 按区域查看客户 (job 24): a customer is of the counties of its delivery addresses (detail_wuliu's area, ids of
-- assets/city.txt), as 编辑客户 keeps them in Db_KeHu.areas; the seeded customers with such an address get theirs here.
UPDATE Db_KeHu SET areas = (SELECT group_concat(DISTINCT json_extract(w.value, '$.area')) FROM json_each(Db_KeHu.detail_wuliu) w
    WHERE ifnull(json_extract(w.value, '$.area'), '') <> '')
WHERE ifnull(areas, '') = '' AND json_valid(detail_wuliu) AND json_type(detail_wuliu) = 'array';
-- A delivery address without an id gets its position, 1, 2, … (as 新增地址 and editCustomer number them), so a legacy order names it (wldzid).
UPDATE Db_KeHu SET detail_wuliu = (SELECT json_group_array(json_patch(json_object('id', (w.key + 1) || ''), w.value)) FROM json_each(Db_KeHu.detail_wuliu) w)
WHERE json_valid(detail_wuliu) AND json_type(detail_wuliu) = 'array' AND EXISTS (SELECT 1 FROM json_each(detail_wuliu) w WHERE w.value ->> 'id' IS NULL);
