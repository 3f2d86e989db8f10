-- A product's purchase cap (shuliangshangxian0, in unit1) in unit1 and in whole unit4; none set: 未设置最高.
select json_object('cgshangxian1', case when ifnull(shuliangshangxian0, '') = '' then '未设置最高' else shuliangshangxian0 || unit1 end,
    'cgshangxian2', case when ifnull(shuliangshangxian0, '') = '' then '未设置最高'
    else (cast(shuliangshangxian0 as integer) / max(cast(count as integer), 1)) || unit4 end) as data
    from Db_Product where id = cast(:productid as integer) and comid = :comid
