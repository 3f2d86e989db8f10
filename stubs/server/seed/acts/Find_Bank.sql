-- 选择发卡银行 (Activity_Cheques_Account_BankInfo): the banks an account can be opened at, as GeenDao_BankInfo reads them.
select json_group_array(json_object('id', id || '', 'name', name, 'img', ifnull(img, ''))) as data from (select * from Db_Bank order by id)
