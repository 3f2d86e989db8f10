-- The user's appeal (Request type 3) of the day fdate, as a day's sign-ins show it; none: "", and 申诉 is offered.
select json_object('appealtypename', '', 'reason', r.reason, 'statename', case r.state when '1' then '已批准' when '2' then '已驳回' else '待批准' end,
    'leavepassname', '', 'leavenopassname', '', 'handlename', ifnull(u.username, ''), 'hasreadname', '', 'noreadname', '') as data
    from Request r left join Db_User u on u.userid = r.handleuser where r.userid = :userid and r.type = '3' and r.begindate = :fdate order by r.id desc limit 1
