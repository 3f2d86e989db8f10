-- 产品中心: userid's comment id on product productid removed
delete from ProductReply where id = cast(:id as integer) and productid = :productid and userid = :userid
