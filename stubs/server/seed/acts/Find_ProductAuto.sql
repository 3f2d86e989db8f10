-- The company's product edits of state :state (0 awaiting audit, 2 approved, 4 refused), name holding :keyword, newest first, page :maxid of :fcount.
select json_group_array(json_object('id', id, 'name', name, 'ftype', ftype, 'createdate', createdate, 'username', username,
    'allcount', allcount)) as data from (select '' || p.id as id, p.name, p.ftype, b.createdate, ifnull(u.username, '') as username, b.allcount
    from Product_Bak b join Db_Product p on '' || p.id = b.productid left join Db_User u on '' || u.userid = b.userid
    where b.comid = :comid and b.state = :state and p.name like '%' || :keyword || '%' order by b.createdate desc
    limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
