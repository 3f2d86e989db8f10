-- A member of staff's monthly 返利差价 statement (会计's 对账单 of userid): the month fmonth's row, else the last before it (the client
-- carries its closing balance into fmonth); hasdzd 1 where the month has its own.
select json_object('hasdzd', case when exists (select 1 from Monthdzd_User where comid = :comid and userid = :userid and fmonth = :fmonth)
        then '1' else '0' end, 'money_qichunext', '0',
    'detail', (select json_group_array(json_object('id', '' || id, 'comid', comid, 'userid', userid, 'fmonth', fmonth, 'money_qichu', money_qichu,
        'money_huokuan', money_huokuan, 'money_yingfu_flcj', money_yingfu_flcj, 'money_shou', money_shou, 'money_fu', money_fu,
        'money_tiaozhang', money_tiaozhang, 'money_chongdi', money_chongdi, 'money_qimo', money_qimo, 'updatetime', updatetime))
        from (select * from Monthdzd_User where comid = :comid and userid = :userid and fmonth <= :fmonth order by fmonth desc limit 1))) as data
