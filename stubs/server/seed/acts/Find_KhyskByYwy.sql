-- 客户应收款 by salesman (Activity_Cashier_YingShou_Saleman): what each salesman's customers owe (kw: in the name).
select ifnull(json_group_array(json_object('userid', u.userid, 'username', u.username, 'headimg', u.headimg, 'agencyprice', k.owed)), '[]') as data
    from (select ywyid, sum(money_receivable) as owed from Db_KeHu where comid = :comid and ifnull(ishide, '0') <> '1'
        group by ywyid having owed <> 0) k join Db_User u on u.userid = k.ywyid
    where :kw = '' or instr(u.username, :kw) > 0
