-- 生产工艺: the production process written for goods :productid of the user's company (Db_Product.technics; none: "").
select json_quote(ifnull((select technics from Db_Product p where '' || p.id = :productid
    and p.comid = (select comid from Db_User u where '' || u.userid = :userid)), '')) as data
