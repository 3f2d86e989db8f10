-- A comment on an order (in its reply_array, as Save_order_reply_New keeps them) taken out by its id.
update Db_XsOrder set reply_array = (select json_group_array(json(j.value)) from json_each(reply_array) j where '' || json_extract(j.value, '$.id') <> :id),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where json_valid(reply_array) and exists (select 1 from json_each(reply_array) j where '' || json_extract(j.value, '$.id') = :id)
