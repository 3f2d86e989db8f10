-- 创建现金账户 (Fragment_XianJinYingHang): the company's cash account, unless it has one.
insert into Db_Card (comid, bankid, realname, accountname, cardnum, money, type, bak, ishide, updatetime)
    select :companyid, '0', '现金', '现金', '', '0', '0', '', '0', cast(strftime('%s', 'now') as integer) * 1000
    where not exists (select 1 from Db_Card where comid = :companyid and type = '0' and accountname = '现金')
