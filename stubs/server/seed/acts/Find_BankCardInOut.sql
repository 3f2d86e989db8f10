-- 现金银行账 accounts (Activity_Cashier_XianJinYinHangZhang): the company's accounts of ishide as Entity_BankCard reads them,
-- the cash account (the first of type 0) first.
select json_group_array(json_object('id', c.id || '', 'cardid', c.id || '', 'bankid', c.bankid, 'bankname', ifnull(b.name, '现金'), 'bankimg', '',
    'realname', c.realname, 'accountname', c.accountname, 'cardnum', c.cardnum, 'type', c.type, 'money', c.money + 0, 'leavemoney', c.money + 0,
    'ishide', c.ishide, 'updatetime', c.updatetime)) as data
    from (select * from Db_Card where comid = :companyid and ifnull(ishide, '0') = :ishide
        order by id <> (select min(id) from Db_Card where comid = :companyid and type = '0'), id) c left join Db_Bank b on b.id = c.bankid
