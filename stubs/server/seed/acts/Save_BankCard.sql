-- 新增银行卡 / 编辑 (Activity_Cheques_Account_Add): a new bank account of the company (id empty, balance 0) or account id changed.
insert into Db_Card (comid, bankid, realname, accountname, cardnum, money, type, bak, ishide, updatetime)
    select :companyid, :bankid, :realname, :accountname, :cardnum, '0', '1', :bak, '0', cast(strftime('%s', 'now') as integer) * 1000 where :id = '';
update Db_Card set bankid = :bankid, realname = :realname, accountname = :accountname, cardnum = :cardnum, bak = :bak, updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where :id <> '' and id = :id and comid = :companyid
