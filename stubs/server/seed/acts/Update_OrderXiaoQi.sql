-- 修改备货 of a production plan (Db_Cgd :orderid of company :comid): its good :productid's material line of batch :id now
-- goes out :cha fewer than its count, so what is prepared (ycount, yblcountstr) is count - cha.
update Db_Cgd set productDetail = (select json_group_array(json(case when json_extract(p.value, '$.productid') = :productid
    then json_set(p.value, '$.detail', json((select json_group_array(json(case when json_extract(l.value, '$.id') = :id
        then json_set(l.value, '$.ycount', '' || (cast(json_extract(l.value, '$.count') as integer) - cast(:cha as integer)),
            '$.yblcountstr', (cast(json_extract(l.value, '$.count') as integer) - cast(:cha as integer)) || json_extract(l.value, '$.unit1'))
        else l.value end)) from json_each(p.value, '$.detail') l)))
    else p.value end)) from json_each(Db_Cgd.productDetail) p)
    where '' || id = :orderid and comid = :comid and ftype = '3'
