-- 编辑 of an account (Activity_Cheques_Account_Add from 现金银行账's 编辑): account id's bank, number, name, holder and note.
select json_object('id', c.id || '', 'bankid', ifnull(c.bankid, ''), 'bankname', ifnull(b.name, '现金'), 'cardnum', ifnull(c.cardnum, ''),
        'accountname', ifnull(c.accountname, ''), 'realname', ifnull(c.realname, ''), 'bak', ifnull(c.bak, '')) as data
    from Db_Card c left join Db_Bank b on b.id = c.bankid where c.id = :id
