-- A member of staff's 自提 statement of a month (Fragment_Ziti_YingShou): the self-collected orders (sendtype1 3) userid handed to their
-- customers in month fmonth, each with what was taken on it, newest first.
select json_group_array(json_object('id', id || '', 'customername', name, 'money', printf('%.15g', allmoney + 0), 'ordernum', num,
        'createdate', ifnull(ctakecheckdate, createdate))) as data
    from (select * from Db_XsOrder where comid = :comid and sendtype1 = '3' and ctakecheckuserid = :userid
        and substr(ifnull(ctakecheckdate, createdate), 1, 7) = :fmonth order by ifnull(ctakecheckdate, createdate) desc, id desc)
