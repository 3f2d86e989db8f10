-- The attendance day page's appeal (Fragment_UserSign_List, Activity_Sign_List): user userid's latest appeal (Request of
-- Save_Content, type 3) of the day fdate, as the panel reads it; none that day: data "".
select json_object('appealtypename', case r.leavetype when '1' then '满勤' when '2' then '迟到' when '3' then '早退' when '4' then '半勤'
        when '5' then '调休' when '6' then '病假' when '7' then '事假' when '8' then '报到' when '9' then '调休半天' else '' end,
        'reason', r.reason, 'statename', case r.state when '1' then '已批准' when '2' then '已驳回' else '待批准' end,
        'leavepassname', '', 'leavenopassname', '',
        'handlename', (select ifnull(group_concat(username), '') from Db_User where ',' || r.handleuser || ',' like '%,' || userid || ',%'),
        'hasreadname', '', 'noreadname', '') as data
    from Request r where r.type = '3' and r.userid = :userid and r.begindate = :fdate order by r.id desc limit 1
