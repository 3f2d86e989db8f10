-- 现金银行账审核 (Fragment_XianJinYinHang_ShenHe): the company's balance changes of account bankcardid (empty: all) in state
-- (101: all awaiting approval), newest first, as Entity_Notice reads them.
select json_group_array(json_object('id', a.id || '', 'userid', a.userid, 'username', ifnull(u.username, ''), 'headimg', '',
        'createname', ifnull(u.username, ''), 'createtime', a.createdate, 'createdate', a.createdate, 'state', a.state, 'shenhetype', '',
        'type', '9', 'money', a.money, 'balance', a.balance, 'memo', a.memo, 'moneytoname', ifnull(c.accountname, ''), 'handleusername', '',
        'checkusername', '', 'leavepassname', '', 'statestr', '', 'pizhunren', '', 'bohuiren', '', 'memo_bh', '', 'replylist', json('[]'))) as data
    from (select * from BankAdjust where comid = :comid and (:bankcardid = '' or bankcardid = :bankcardid)
        and case when :state = '101' then state in ('-1', '0') else state = :state end order by id desc) a
    left join Db_User u on u.userid = a.userid left join Db_Card c on c.id = cast(a.bankcardid as integer)
