-- 新增/编辑供应商 (Activity_Purchase_Add): a new supplier of kind :ftype when :id is empty, else supplier :id's name and contact.
insert into Db_Gys (comid, name, headimg, contactname, yingfumoney, mobile, phone, ishide, allftype, productDetail, money_prepay,
    money_paying, money_paid, updatetime)
    select :companyid, :name, '', :contactname, '0', :mobile, :phone, '0', :ftype, '[]', '0', '0', '0', cast(strftime('%s', 'now') as integer) * 1000
    where :id = '';
update Db_Gys set name = :name, contactname = :contactname, mobile = :mobile, phone = :phone,
    updatetime = cast(strftime('%s', 'now') as integer) * 1000 where :id <> '' and id = cast(:id as integer) and comid = :companyid
