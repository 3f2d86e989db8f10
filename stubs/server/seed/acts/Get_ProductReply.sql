-- Product productid's description, whether userid liked it, who liked it, and its comments, oldest first.
select json_array(json_object('content1', ifnull(p.content1, ''), 'content2', ifnull(p.content2, ''), 'imgs', ifnull(p.imgs, ''),
    'ispraise', case when exists (select 1 from ProductPraise where productid = :productid and userid = :userid) then '1' else '0' end,
    'praise', ifnull((select group_concat(u.username, ',') from ProductPraise z join Db_User u on u.userid = z.userid
        where z.productid = :productid), ''),
    'replylist', json((select json_group_array(json(j)) from (select j from ProductReplyJson where productid = :productid order by id))))) as data
    from Db_Product p where p.id = cast(:productid as integer)
